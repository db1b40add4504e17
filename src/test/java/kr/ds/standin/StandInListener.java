package kr.ds.standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Registered in surefire (property "listener"): starts the stand-in before Robolectric loads. */
public class StandInListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        LottoStandIn.start();
    }
}
