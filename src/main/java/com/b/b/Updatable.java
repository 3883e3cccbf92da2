/*
 * Declares a single no-argument, no-result update step that implementers define.
 */
package com.b.b;

public interface Updatable
{
    void update();
}
