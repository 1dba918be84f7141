/*
 * tick counts remaining down by delta and stops at zero. trigger restarts it at duration and
 * triggers the chained next widget, whose own trigger may chain further.
 */
package com.weldarix.ui.hud;

public abstract class TimedWidget extends HudWidget {

	protected TimedWidget next;
	protected int duration, remaining;

	public TimedWidget(int duration) {
		this.duration = duration;
		remaining = 0;
	}

	@Override
	public void tick(long delta) {
		if (remaining > 0) {
			remaining -= delta;
			if (remaining < 0)
				remaining = 0;
		}
	}

	public final void setNext(TimedWidget next) {
		this.next = next;
	}

	public void trigger() {
		remaining = duration;
		if (next != null)
			next.trigger();
	}
}
