// Stand-in for the billing helper's inventory: the skus the user owns.
package com.melvinor.a.a.a;

import java.util.Set;

public class f {
    private final Set<String> owned;

    f(Set<String> owned) {
        this.owned = owned;
    }

    /** The purchase of this sku, or null. */
    public g a(String sku) {
        return owned.contains(sku) ? new g(sku) : null;
    }

    /** Whether this sku is owned. */
    public boolean b(String sku) {
        return owned.contains(sku);
    }
}
