package ads;

public final class DelayedSendTask implements Runnable{
    @Override
    public final void run() {
        // Signals the timeout handler after 10 * 1000 ms = 10 s, unless the unit's load has
        // settled and removed the message by then.
        ad.timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
    }
    public final AdUnit ad;
    public DelayedSendTask(AdUnit ad) {
        this.ad = ad;
    }
}
