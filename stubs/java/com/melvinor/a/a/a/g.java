// Stand-in for the billing helper's purchase.
package com.melvinor.a.a.a;

public class g {
    private final String sku;

    g(String sku) {
        this.sku = sku;
    }

    /** Its sku. */
    public String b() {
        return sku;
    }
}
