/*
 * Shows one chat group's messages live from Firebase Realtime Database and lets the user post text
 * or images to it. The "name" extra picks the group's child under a root path taken from
 * resources. A limitToLast(35) value listener rebuilds the shared messages list on each change and
 * refreshes the adapter. Text is written as a ChatScreenModels under a push key. An image is first
 * uploaded to Firebase Storage, and its download URL is then written as an "image" message. After
 * each successful write an interstitial ad is shown if one is loaded, and a load is started
 * otherwise.
 */
package chat;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.vidstatus.nomiya.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

import r0.FailureListener;
import r0.SuccessListener;
import r0.Task;

public class ChatScreenActivity extends AppCompatActivity {
    ArrayList<ChatScreenModels> messages;
    ArrayList<String> colorCodes;
    /**
     * groupName is replaced by the "name" extra and names the database child. messageType is set
     * to "text" or "image" just before each write.
     */
    String groupName = "error", messageType = "text";

    RecyclerView recyclerView;
    EditText messageInput;
    ImageView sendButton;
    ChatAdapter adapter;
    /**
     * Shared by the text and image send paths and overwritten on each send.
     */
    String messageKey;
    DatabaseReference messagesRef;
    Query messagesQuery;
    /**
     * Kept so onDestroy can remove this exact listener from the same query.
     */
    ValueEventListener messagesListener;
    SpinKitView loadingView;

    private Uri selectedImageUri;
    ProgressDialog progressDialog;
    StorageReference imageStorageRef;

    MaxAdView bannerAd;
    private MaxInterstitialAd interstitialAd ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_group_screen);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("name")) {
            getSupportActionBar().setTitle(getIntent().getExtras().getString("name"));
            groupName = getIntent().getExtras().getString("name");
            Random ran = new Random();
            // The online count is a random number from 0 to 999; it is not read from any data.
            getSupportActionBar().setSubtitle((ran.nextInt(1000) + " Users Online"));
        } else {
            finish();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupAds();

        recyclerView = findViewById(R.id.recyclerView);
        messageInput = findViewById(R.id.msg);
        messageInput.requestFocus();
        sendButton = findViewById(R.id.send);
        loadingView = findViewById(R.id.spin_kit);

        // The colour list is built from a resource array and passed to the adapter, which needs it
        // to be non-empty.
        colorCodes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorcode)));
        messages = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same messages instance that the value listener clears and refills.
        adapter = new ChatAdapter(this, messages, colorCodes);
        recyclerView.setAdapter(adapter);
        // Messages live as push-keyed children under the resource root name, then under the group
        // name.
        messagesRef = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.chatnormal)).child(groupName);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isClickable serves as the in-flight flag. It is cleared before a write and
                // restored in both completion branches, and the else branch tells the user a send
                // is still pending.
                if (sendButton.isClickable()) {
                    // push().getKey() only makes a key on the device; nothing is stored until
                    // setValue runs, so a key made for empty input is simply overwritten on the
                    // next tap.
                    messageKey = messagesRef.push().getKey();
                    if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                        messageInput.setError("You Can't Send Empty Message");
                        messageInput.requestFocus();
                    } else {
                        messageType = "text";
                        sendButton.setClickable(false);
                        // The sender falls back to "User" when no username is stored. The
                        // timestamp is written as a string of epoch milliseconds, which the
                        // adapter parses back with Long.parseLong.
                        messagesRef.child(messageKey).setValue(new ChatScreenModels(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("username", "User"), messageInput.getText().toString().trim(), messageKey, String.valueOf(System.currentTimeMillis()), messageType)).addOnCompleteListener(new r0.OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    recyclerView.getLayoutManager().scrollToPosition(messages.size() - 1);
                                    Toast.makeText(getApplicationContext(), "Message Sent", Toast.LENGTH_SHORT).show();
                                    messageInput.getText().clear();
                                    sendButton.setClickable(true);
                                    // The ad is shown only when ready; otherwise a load starts so
                                    // a later send can show it.
                                    if(interstitialAd.isReady()){
                                        interstitialAd.showAd();
                                    }else {
                                        interstitialAd.loadAd();
                                    }
                                } else {
                                    sendButton.setClickable(true);
                                    Toast.makeText(getApplicationContext(), "Message Can't be Sent", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Wait While Last Message is Already On Way", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Listen for the group's messages, limited to 35
        messagesQuery = FirebaseDatabase.getInstance().getReference(getResources().getString(R.string.chatnormal)).child(groupName).limitToLast(35);
        // The assignment inside the call keeps the listener so it can be removed later.
        messagesQuery.addValueEventListener(messagesListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A value listener always delivers the whole snapshot of up to 35 children, so the
                // list is cleared and rebuilt rather than appended to.
                messages.clear();
                if (snapshot.exists()) {
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        // Children without mediatype are skipped. Children that have it must also
                        // carry name, msg, id and timestamp, since getValue().toString() is called
                        // on each.
                        if (snap.hasChild("mediatype") && snap.exists()) {
                            ChatScreenModels message = new ChatScreenModels(snap.child("name").getValue().toString(), snap.child("msg").getValue().toString(), snap.child("id").getValue().toString(), snap.child("timestamp").getValue().toString(), snap.child("mediatype").getValue().toString());
                            messages.add(message);
                        }
                        // These steps run once per child inside the loop; the last pass leaves the
                        // adapter refreshed and scrolled to the newest message.
                        loadingView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.getLayoutManager().scrollToPosition(messages.size() - 1);
                    }
                } else {
                    // The group node does not exist yet, so only the spinner is hidden and the
                    // recycler view keeps its earlier visibility.
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "No Message Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the banner and shows it only once a load succeeds. It also builds the interstitial and
     * reloads it after it is hidden and after any load or display failure, so one is usually ready
     * for the next send.
     */
    private void setupAds() {
        bannerAd = findViewById(R.id.banner_container);
        bannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }
        });
        bannerAd.loadAd();
        // The ad unit id comes from a string resource.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.maxInter), this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // An interstitial can be shown once, so a fresh one is loaded as soon as it
                // closes.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Retries right away on load failure, with no delay or limit.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Same write path as a text message, but msg holds the Storage download URL, which the adapter
     * passes to Picasso. It leaves the text input alone.
     */
    private void sendImageMessage(Uri image) {
        messageKey = messagesRef.push().getKey();
        messageType = "image";
        messagesRef.child(messageKey).setValue(new ChatScreenModels(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("username", "User"), String.valueOf(image), messageKey, String.valueOf(System.currentTimeMillis()), messageType)).addOnCompleteListener(new r0.OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    recyclerView.getLayoutManager().scrollToPosition(messages.size() - 1);
                    Toast.makeText(getApplicationContext(), "Message Sent", Toast.LENGTH_SHORT).show();
                    // Re-enables the send button in both outcomes, the same as the text path.
                    sendButton.setClickable(true);
                    if(interstitialAd.isReady()){
                        interstitialAd.showAd();
                    }else {
                        interstitialAd.loadAd();
                    }
                } else {
                    sendButton.setClickable(true);
                    Toast.makeText(getApplicationContext(), "Message Can't be Sent", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Its single View parameter matches the signature Android uses for android:onClick handlers
     * declared in layouts.
     */
    public void upload_img(View view) {
        openImagePicker();
    }

    private void openImagePicker() {
        // Permissions are requested only when neither is granted; if either one is granted, the
        // picker opens. Request code 123 must match the check in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            try {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 71 must match the check in onActivityResult.
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 71);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "There is Some Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Uploads the picked image, then sends its resulting URI as an image message
    private void uploadImage(Uri uri) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.show();
        // Each upload gets a random UUID name under "images/", so two uploads never share a path.
        imageStorageRef = FirebaseStorage.getInstance().getReference(getResources().getString(R.string.chatnormal)).child("images/" + UUID.randomUUID().toString());
        imageStorageRef.putFile(uri).addOnSuccessListener(new SuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The progress dialog closes once the bytes are stored, before the download URL is
                // fetched. The message is written only after that URL arrives.
                progressDialog.dismiss();
                imageStorageRef.getDownloadUrl().addOnSuccessListener(new SuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        sendImageMessage(uri);
                    }
                }).addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Multiplying by 100.00 first makes the division floating point; 512 of 2048 bytes
                // gives 25.0, shown as "Uploaded 25%".
                double progress_percent = (100.00 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                progressDialog.setMessage("Uploaded " + (int) progress_percent + "%");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and results that carry no URI.
        if (requestCode == 71 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            selectedImageUri = data.getData();
            uploadImage(selectedImageUri);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow acts like the back button.
        super.onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so database changes stop updating this destroyed activity's views;
        // both ad objects are released as well.
        messagesQuery.removeEventListener(messagesListener);
        bannerAd.destroy();
        interstitialAd.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order of
            // the request array; on grant the picker is opened again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("ChatScreenActivity", "Permission: " + permissions[0] + "was " + grantResults[0]);
                openImagePicker();
            }
        }
    }

    /**
     * Posts a scroll to the last message on the main thread 400 ms later. It is skipped on an
     * empty list, where the target position would be -1.
     */
    public void clicku(View view) {
        if (messages.size() > 0) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    recyclerView.getLayoutManager().scrollToPosition(messages.size() - 1);
                }
            };
            handler.postDelayed(runnable, 400);
        }
    }
}
