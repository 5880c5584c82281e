/*
 * Screen with a number field, a message field and a send button that opens a wa.me link in
 * WhatsApp.
 */
package dordabex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appnextg.whatswebscan.R;

/**
 * Opens WhatsApp's chat with a typed number (country code first), with a message if one is given,
 * without saving the number as a contact.
 */
public class DirectChat extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_chat);
        EditText number = findViewById(R.id.et_number);
        EditText message = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Keeps digits only, so "+1 (555) 010-0000" becomes "15550100000"; an input with no
            // digits at all is rejected.
            String digits = number.getText().toString().replaceAll("[^0-9]", "");
            if (digits.isEmpty()) {
                number.setError(getString(R.string.direct_chat_number_missing));
                return;
            }
            String url = "https://wa.me/" + digits;
            String text = message.getText().toString().trim();
            if (!text.isEmpty()) {
                // Uri.encode escapes spaces, & and ? so the message can't break the query.
                url += "?text=" + Uri.encode(text);
            }
            try {
                // setPackage limits the link to WhatsApp; if it isn't installed the call throws
                // and the toast is shown instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.whatsapp"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
