/*
 * Tests MainActivity's bottom tab bar and back button. Each radio button must leave exactly one
 * fragment visible, of the class paired with it, and recreating the activity must keep the chosen
 * tab without adding its fragments again. A first back press shows a toast. A press more than two
 * seconds later only toasts again, and a quick second press calls System.exit(0), which the test
 * catches through a temporary SecurityManager.
 */
package com.welvolor.bbwtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.bbwtt_homemodule.lj.HomeFragment;
import com.welvolor.bbwtt.bbwtt_quanzimodule.ShaiShaiMianFragment;
import com.welvolor.bbwtt.bbwtt_service_module.ServiceFragment;
import com.welvolor.bbwtt.unknown_resource.lns.AddFragment;
import com.welvolor.bbwtt.unknown_resource.lns.MyFragment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends AppTestBase {

    /**
     * Lists the classes of visible fragments in the fragment manager's order; an empty list means
     * no page is shown.
     */
    private static List<Class<?>> visiblePages(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = launch(MainActivity.class);
        idle();
        assertEquals(List.of(HomeFragment.class), visiblePages(main));
        // The tab ids and page classes pair by index. The last pair is home, so the return to the
        // first page is checked too.
        int[] tabs = {R.id.main_service, R.id.main_add, R.id.main_message, R.id.main_my, R.id.main_home};
        Class<?>[] pages = {ShaiShaiMianFragment.class, AddFragment.class, ServiceFragment.class, MyFragment.class,
                HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            idle();
            assertEquals(List.of(pages[i]), visiblePages(main));
        }
    }

    @Test
    public void aRecreatedActivityKeepsOnePagePerTab() {
        // Not yet shown, so the home page has built no channel pages before the recreation.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        ((RadioButton) c.get().findViewById(R.id.main_my)).performClick();
        idle();
        c.recreate();
        idle();
        assertEquals(List.of(MyFragment.class), visiblePages(c.get()));
        // Exactly one HomeFragment and one MyFragment after recreation: the restored fragments
        // were reused, not added a second time.
        assertEquals(2, c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment || f instanceof MyFragment).count());
    }

    @Test
    @SuppressWarnings("removal")
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        // 2.1 s puts this press outside the two-second window, so it counts as a new first press
        // and gives the second toast.
        Thread.sleep(2100); // MainActivity reads the wall clock
        main.onBackPressed();
        assertEquals(2, org.robolectric.shadows.ShadowToast.shownToastCount());

        SecurityManager before = System.getSecurityManager();
        // checkExit throws instead of letting System.exit end the JVM, and the message carries the
        // status. checkPermission is empty so that no other check fails, including the one made
        // when the old manager is put back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            fail("a second back within two seconds ends the app");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests running under
            // this manager.
            System.setSecurityManager(before);
        }
    }
}
