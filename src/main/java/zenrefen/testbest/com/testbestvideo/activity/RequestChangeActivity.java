package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.R;

public class RequestChangeActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_change);

        Button cancel = (Button)findViewById(R.id.cancel_button);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSwitchActivity();
            }
        });
    }

    // Switches content screen by closing current activity and bringing up main activity
    public void onClickSwitchActivity(){
        // finish() only schedules closing, so the startActivity below still runs. This screen
        // leaves the back stack, so Back does not return here.
        finish();

        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);

    }
}
