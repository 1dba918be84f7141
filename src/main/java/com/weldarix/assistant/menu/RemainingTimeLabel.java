/*
 * Formats the time left in a RealmScreen training session. The text is empty when trainingTicks is
 * not positive; otherwise it is a prefixed HH:MM:SS countdown measured against ByteUtils.counter.
 */
package com.weldarix.assistant.menu;

import com.weldarix.c.util.ByteUtils;
import com.weldarix.ui.widget.TextSource;

/**
 * 修炼剩余时间，格式为 时:分:秒；未在修炼时为空
 */
final class RemainingTimeLabel implements TextSource {
    final RealmScreen state;

    RemainingTimeLabel(RealmScreen state) {
        this.state = state;
    }

    @Override
    public final String getText() {
        String labelText = "";

        if (this.state.trainingTicks > 0) {
        	StringBuilder buildText = new StringBuilder("剩余时间： ");
            // trainingTicks acts as an end time on the same clock as ByteUtils.counter, and the
            // divisors below show the difference is in milliseconds.
            long diffSecond = this.state.trainingTicks - ByteUtils.counter;
            if (diffSecond > 0) {
                // Example: 3725000 ms gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours wrap
                // modulo 24, so 25 hours left shows as 01.
                long hours = diffSecond / 3600000L % 24L;
                long min = diffSecond % 3600000L / 60000L;
                long sec = diffSecond % 60000L / 1000L;

                StringBuffer timeBuf = new StringBuffer();
                if (hours < 10) {
                	// 高位为0补零
                    timeBuf.append('0');
                }
                timeBuf.append(hours).append(':');

                if (min < 10) {
                	// 高位为0补零
                    timeBuf.append('0');
                }
                timeBuf.append(min).append(':');

                if (sec < 10) {
                	// 高位为0补零
                    timeBuf.append('0');
                }
                timeBuf.append(sec);
                labelText = timeBuf.toString();
            } else {
            	// Once the end time has passed, the label shows zeros instead of going negative.
            	labelText = "00:00:00";
            }
            
            buildText.append(labelText);
            labelText = buildText.toString();
        }

        return labelText;
    }

}
