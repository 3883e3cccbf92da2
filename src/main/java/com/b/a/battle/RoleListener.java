package com.b.a.battle;

// Receives event codes from a RoleSprite: 1 after a step completes, 2 after the state-2 animation ends.
public interface RoleListener {
    /**
     * Called from update. For code 1, the cell fields still hold the previous cell.
     */
    void onRoleEvent(RoleSprite role, int eventType);
}
