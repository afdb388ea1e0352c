package com.melvevio.games.catman.sku;

/**
 * A product of the in-app store, as the store lists it.
 */
public class Sku {
    public String title;
    public String price;
    public String description;
}
