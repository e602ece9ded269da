/*
 * Hosts the game in a full-screen activity. onCreate hides the system bars, sets the layout
 * holding the web and loading frames, and hands itself to a WebviewComponent that builds and loads
 * the web view. Resume, leave-hint and permission-result events go to the shared
 * SytavelSDKManager, and onDestroy releases the web view before the activity finishes.
 */
package com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.platform.SytavelSDKManager;
import com.quadavex.official.king.beauty.commander.kingdom.agario.fortnite.akinator.business.games.webview.WebviewComponent;

public class MainActivity extends AppCompatActivity {

    private WebviewComponent _webviewComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 30 the legacy fullscreen flag is used, and it is set before setContentView so
        // the layout is laid out without a status bar.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_web_detail);

        // From API 30 the insets controller takes over: content draws under the bars, and a swipe
        // reveals them temporarily.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE);
            }
        }

        // initView must run after setContentView, because it looks up R.id.web_frame in this
        // activity's layout and adds the web view there.
        this._webviewComponent = new WebviewComponent();
        this._webviewComponent.init();
        this._webviewComponent.initView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SytavelSDKManager.getInstance().onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        SytavelSDKManager.getInstance().onUserLeaveHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SytavelSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Component cleanup runs before super.onDestroy; it detaches the web view and clears the
        // helpers' activity references.
        this._webviewComponent.onDestroy();

        super.onDestroy();
    }

}
