// Stands in for the device FastBle talks to: one simulated jump rope, run on the main looper.
package com.clj.fastble;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;

public class Rope {
    // same as MyApp
    private static final String FREE_MODE = "A001", TIME_MODE = "A002", NUM_MODE = "A003",
            START = "B001", STOP = "B002", CON = "B003", END = "B004", TIME_TITLE = "C1", NUM_TITLE = "C2";
    private static Rope rope;

    public final BleDevice device = new BleDevice("SKIP-ROPE", "A4:C1:38:00:00:01");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private BleNotifyCallback notify;
    private boolean connected, started;
    private String mode = FREE_MODE;
    private int target, seconds, count;

    public static Rope get() {
        return rope;
    }

    static void reset() {
        if (rope != null) rope.handler.removeCallbacksAndMessages(null);
        rope = new Rope();
    }

    private boolean reaches(BleDevice d) {
        return connected && is(d);
    }

    private boolean is(BleDevice d) {
        return d != null && device.getMac().equalsIgnoreCase(d.getMac());
    }

    boolean connect(BleDevice d) {
        if (is(d)) connected = true;
        return reaches(d);
    }

    boolean disconnect(BleDevice d) {
        if (!reaches(d)) return false;
        connected = false;
        started = false;
        notify = null;
        handler.removeCallbacks(tick);
        return true;
    }

    boolean setNotify(BleDevice d, BleNotifyCallback callback) {
        if (!reaches(d)) return false;
        notify = callback;
        return true;
    }

    boolean write(BleDevice d, byte[] data) {
        if (!reaches(d)) return false;
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02X", b));
        String cmd = hex.toString();
        if (cmd.length() > 2 && (cmd.startsWith(TIME_TITLE) || cmd.startsWith(NUM_TITLE))) {
            target = (int) Long.parseLong(cmd.substring(2), 16);
            return true;
        }
        switch (cmd) {
            case FREE_MODE:
            case TIME_MODE:
            case NUM_MODE:
                mode = cmd;
                target = 0;
                break;
            case START:
                seconds = 0;
                count = 0;
                started = true;
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, 1000);
                break;
            case CON:
                if (started) {
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, 1000);
                }
                break;
            case STOP:
                handler.removeCallbacks(tick);
                break;
            case END:
                end();
                break;
        }
        return true;
    }

    private void tick() {
        seconds++;
        count += 2;
        if (mode.equals(NUM_MODE) && target > 0) count = Math.min(count, target);
        send(String.format("05000000%08X", seconds - 1));
        send(String.format("04000000%08X", count));
        if (target > 0 && (mode.equals(TIME_MODE) ? seconds >= target : mode.equals(NUM_MODE) && count >= target)) end();
        else handler.postDelayed(tick, 1000);
    }

    private void end() {
        started = false;
        handler.removeCallbacks(tick);
        send(String.format("01%028d%08X", 0, mode.equals(TIME_MODE) ? count : seconds));
    }

    private void send(String hex) {
        final byte[] frame = new byte[hex.length() / 2];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        handler.post(() -> {
            if (notify != null) notify.onCharacteristicChanged(frame);
        });
    }
}
