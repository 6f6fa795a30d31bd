/*
 * Shows the stored user's name, email, balance, region and currency, along with a profile picture
 * loaded by Glide. On logout, if a network connection is available, it shows a progress dialog and
 * asks ChannelViewModel to sign the user out. When a non-null response arrives, it deletes all
 * stored channel, agreement and login rows and opens LoginActivity in a fresh task.
 */
package com.ixdaza.global.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixdaza.global.LoginActivity;
import com.ixdaza.global.R;
import com.ixdaza.global.channel.ChannelViewModel;
import com.ixdaza.global.channel.agreement.UserAgreement;
import com.ixdaza.global.entity.channel.Channel;
import com.ixdaza.global.entity.channel.ChannelMainDatum;
import com.ixdaza.global.entity.channel.ChannelResponse;
import com.ixdaza.global.entity.genre.SuccessMessage;
import com.ixdaza.global.entity.login.LoginData;
import com.ixdaza.global.utils.NetworkUtil;

import io.realm.Realm;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProfileFragment extends Fragment {

    @BindView(R.id.username_txt)
    TextView usernameTextView;
    @BindView(R.id.txt_email)
    TextView emailTextView;
    @BindView(R.id.txt_balance)
    TextView balanceTextView;
    @BindView(R.id.txt_region)
    TextView regionTextView;
    @BindView(R.id.txt_regional_currency)
    TextView currencyTextView;
    @BindView(R.id.imageView2)
    ImageView userImage;
    @BindView(R.id.logout_btn)
    Button logoutButton;

    LoginData loginData;

    Realm realm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_user_profile_dialog,container,false);
        ButterKnife.bind(this,view);
        realm = Realm.getDefaultInstance();
        // The first stored LoginData row is read and dereferenced straight away, so the fields
        // below assume a logged-in user exists.
        loginData = realm.where(LoginData.class).findFirst();

        usernameTextView.setText(loginData.getUserInfo().getName());
        emailTextView.setText(loginData.getUserInfo().getEmail());
        // The balance is shown with exactly two decimals using half-even rounding. For example,
        // 2.125 shows as 2.12 and 7.5 shows as 7.50.
        balanceTextView.setText("Balance: " + loginData.getUserInfo().getCurrency().getCurrencyCode() + " " + new BigDecimal(loginData.getUserInfo().getUserBalance()).setScale(2, RoundingMode.HALF_EVEN));
        regionTextView.setText("Region: " + loginData.getCountry().getCountryName());
        currencyTextView.setText("Regional Currency: " + loginData.getUserInfo().getCurrency().getCurrencyCode());

        // Images are center-cropped, use placeholder1 while loading, and cache both the source and
        // the transformed image on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.placeholder1)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getActivity()).load(loginData.getUserInfo().getPicture()).apply(requestOptions).into(userImage);

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, only a toast is shown and nothing is cleared.
                if (NetworkUtil.isConnected(getActivity())){
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Signing out. Please wait...");
                    progressDialog.show();

                    // The view model is scoped to this fragment, and the observer uses the
                    // fragment itself as its lifecycle owner.
                    ChannelViewModel channelViewModel = ViewModelProviders.of(ProfileFragment.this).get(ChannelViewModel.class);
                    channelViewModel.getLogoutSuccessData(loginData.getUserInfo().getUserId(),loginData.getJwt(),loginData.getAppkey());
                    channelViewModel.sendLogoutSuccessDataToObserver().observe(ProfileFragment.this, new Observer<SuccessMessage>() {
                        @Override
                        public void onChanged(@Nullable SuccessMessage successMessage) {
                            // Any non-null response counts as a successful logout; its response
                            // code is not checked.
                            if (successMessage != null){
                                Toast.makeText(getActivity(), "You have successfully logged out.", Toast.LENGTH_SHORT).show();
                                // Deletes the stored ChannelResponse, ChannelMainDatum, Channel,
                                // UserAgreement and LoginData rows, which removes the login the
                                // rest of this fragment reads from.
                                realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        realm.delete(ChannelResponse.class);
                                        realm.delete(ChannelMainDatum.class);
                                        realm.delete(Channel.class);
                                        realm.delete(UserAgreement.class);
                                        realm.delete(LoginData.class);
                                    }
                                });
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes the existing back
                                // stack, so back does not return to screens of the logged-out
                                // user. The "from" extra is set to "setting".
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtra("from", "setting");
                                startActivity(intent);
                                getActivity().finish();
                            }
                            // The dialog is dismissed on every callback, including a null
                            // response, where the user stays on this screen.
                            progressDialog.dismiss();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(),"Internet is not available. Please check your internet connection and try again",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm opened in onCreateView.
        realm.close();
    }
}
