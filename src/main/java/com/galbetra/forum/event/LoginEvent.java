/*
 * Carries one int, has_received, which stays 0 until setHas_received is called.
 */
package com.galbetra.forum.event;

public class LoginEvent {
    private int has_received;

    public int getHas_received() {
        return has_received;
    }

    public void setHas_received(int has_received) {
        this.has_received = has_received;
    }
}
