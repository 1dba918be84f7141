/*
 * Unit of work that the ResourceStore worker runs on its thread.
 */
package com.weldarix.resource;

interface Task {
    void execute();
}
