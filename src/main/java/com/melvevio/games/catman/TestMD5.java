/*
 * Holds only an empty main method, so running it does nothing.
 */
package com.melvevio.games.catman;

public class TestMD5 {




    public static void main(String[] args){
    }
}
