/*
 * Stand-in for the ExoPlayer-1 allocator (DefaultAllocator, called here e.g): the size of one unit.
 */
package com.google.android.a.e;

public class g {
    public final int a;

    public g(int individualAllocationSize) {
        this.a = individualAllocationSize;
    }
}
