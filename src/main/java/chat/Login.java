/*
 * Lets a user claim a unique username. The name is looked up as a child of a users node named in
 * resources; if it is absent, it is written holding the device's ANDROID_ID inside a
 * ChatNameModel. Only after that write succeeds is the name saved as "username" in private
 * SharedPreferences, which the chat screens read to label the user's own messages, and
 * ChatGroupsList is opened. The button and spinner swap visibility while the check runs, and each
 * outcome restores them.
 */
package chat;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import chat.Models.ChatNameModel;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.vidstatus.nomiya.R;

import r0.OnCompleteListener;
import r0.Task;

public class Login extends AppCompatActivity {
    EditText nameInput;
    AppCompatButton continueButton;
    SpinKitView progressBar;
    /**
     * Filled in only when the chosen name turns out to be free.
     */
    String deviceId = null;

    // Reserves the username under the device id unless it is already taken
    public void saveUsername(String name) {
        try {
            // The name is used directly as a database key. Firebase rejects keys containing '.',
            // '#', '$', '[' or ']' by throwing from child(), which the outer catch handles.
            final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(getResources().getString(R.string.usernormal)).child(name);
            // A single read, not a live listener, so this check runs once per tap.
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Log.d("Login", "onCancelled: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    continueButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // An existing child means another device already claimed this name.
                    if (snapshot.exists()) {
                        continueButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        nameInput.setError("Username Already Exist.. Please Choose Another Unique Username");
                    } else {
                        try {
                            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                        } catch (Exception e) {
                            // Fixed fallback id, used only if reading ANDROID_ID throws.
                            deviceId = "123";
                        }
                        ref.setValue(new ChatNameModel(deviceId)).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // commit() writes synchronously, so the username is stored
                                    // before the next screen starts and reads it.
                                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("username", name).commit();
                                    progressBar.setVisibility(View.GONE);
                                    continueButton.setVisibility(View.VISIBLE);
                                    Toast.makeText(getApplicationContext(), "Welcome " + name, Toast.LENGTH_SHORT).show();
                                    try {
                                        // Tries to start the group list with
                                        // FLAG_ACTIVITY_NEW_TASK and retries without the flag if
                                        // that throws.
                                        startActivity(new Intent(Login.this, ChatGroupsList.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    } catch (Exception e) {
                                        startActivity(new Intent(Login.this, ChatGroupsList.class));
                                    }
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    continueButton.setVisibility(View.VISIBLE);
                                    nameInput.setError("There is something wrong. Please Try Later");
                                    nameInput.requestFocus();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Reached only for exceptions thrown while building the reference or attaching the
            // listener; later database errors go to onCancelled.
            continueButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Log.d("Login", "saveName: " + e.getMessage());
            Toast.makeText(getApplicationContext(), "Getting Some Difficulties, Try Later", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must run after setContentView, or findViewById returns null for these views.
     */
    public void init() {
        continueButton = findViewById(R.id.continueBtn);
        nameInput = findViewById(R.id.nameEditText);
        progressBar = findViewById(R.id.progressBar);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        init();
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is rejected, and the trimmed text is the name that gets
                // checked and saved.
                if (!TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    continueButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    String name = nameInput.getText().toString().trim();
                    saveUsername(name);
                } else {
                    nameInput.setError("Please Enter Your Name");
                    nameInput.requestFocus();
                }
            }
        });
    }
}
