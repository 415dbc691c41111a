/*
 * Bundles four single-call actions behind one Consumer, with the int kind picking which call
 * accept() makes on the object it receives. The shared constants cover kinds 0 to 3, and accept()
 * casts its argument to the type that kind expects.
 */
package app.adviews;

import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;

/**
 * Several single-call consumers in one class; kind selects the call.
 * kind 0: BannerView.removeAllViews()
 * kind 1: ViewVisibilityObserver.finishObserving()
 * kind 2: UbCommonInterface.d(DiRegistry)
 * any other kind: RewardedAdDelegate.q(Consumer)
 */
public final class CleanupConsumer implements Consumer {

    public static final CleanupConsumer VIEW_CLEANER         = new CleanupConsumer(0);
    public static final CleanupConsumer OBSERVER_FINISHER    = new CleanupConsumer(1);
    public static final CleanupConsumer DI_REGISTRY_CLEANER  = new CleanupConsumer(2);
    public static final CleanupConsumer REWARDED_CLEANER     = new CleanupConsumer(3);

    /**
     * Fixed at construction. Kind 3 and every value outside 0 to 2, negatives included, fall
     * through to the default branch.
     */
    public final int kind;

    public CleanupConsumer(int kind) { this.kind = kind; }

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: ((BannerView) o).removeAllViews(); break;
            case 1: ((ViewVisibilityObserver) o).finishObserving(); break;
            // If the argument's type does not match the chosen kind, the cast throws
            // ClassCastException before any call runs.
            case 2: UbCommonInterface.d((DiRegistry) o); break;
            default: RewardedAdDelegate.q((Consumer) o); break;
        }
    }
}
