/*
 * Holds totalpage then pingnum, both ints, so passing them in the wrong order compiles but swaps
 * them.
 */
package com.galbetra.forum.event.post;

public class Client_get_totalpageEvent {
    private int totalpage;
    private int pingnum;

    public Client_get_totalpageEvent(int totalpage, int pingnum) {
        this.totalpage = totalpage;
        this.pingnum = pingnum;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public int getPingnum() {
        return pingnum;
    }
}
