// Stand-in for the billing helper's result.
package com.melvinor.a.a.a;

public class e {
    private final boolean success;

    e(boolean success) {
        this.success = success;
    }

    public boolean b() {
        return success;
    }

    public boolean c() {
        return !success;
    }
}
