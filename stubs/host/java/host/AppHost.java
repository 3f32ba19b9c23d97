// The host for trying the app here (its real host is an Android device): starts the stand-in
// server, launches the manifest's launcher activity under Robolectric, waits for the home screen
// to load from the server and prints what it shows. Run it with the README's start command.
package host;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenvinia.gharkamunim.MainActivity;
import com.zenvinia.gharkamunim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenvinia.gharkamunim");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Screen: " + main.getSupportActionBar().getTitle());
        System.out.println("Categories: " + texts(main.findViewById(R.id.category_recyclerview), R.id.category_name));
        System.out.println("Sections: " + texts(main.findViewById(R.id.dashboard_recyclerview), R.id.horizontal_scroll_layout_title));
        System.out.println("Server calls: " + StubServer.calls);
        StubServer.stop();
    }

    private static String texts(RecyclerView list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (text != null) {
                texts.append(texts.length() == 0 ? "" : ", ").append(text.getText());
            }
        }
        return texts.toString();
    }
}
