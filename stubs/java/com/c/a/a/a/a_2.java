// Stand-in for the toast library's style: a background (style 3 light, any other dark) and an animation kind.
package com.c.a.a.a;

import com.c.a.a.c;

public class a_2 {
    public final int background;
    public final c.a_2 animation;

    private a_2(int background, c.a_2 animation) {
        this.background = background;
        this.animation = animation;
    }

    public static a_2 a(int style, c.a_2 animation) {
        return new a_2(style == 3 ? 0xFFEEEEEE : 0xFF303030, animation);
    }
}
