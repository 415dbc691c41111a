package ads;

public final class DelayedSendTask implements Runnable{
    @Override
    public final void run() {
        try {
            // Waits 10 * 1000 ms = 10 s, then signals the timeout handler.
            Thread.sleep(10 * 1000);

            ad.timeoutHandler.sendEmptyMessage(0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public final AdUnit ad;
    public DelayedSendTask(AdUnit ad) {
        this.ad = ad;
    }
}
