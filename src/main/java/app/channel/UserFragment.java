/*
 * Shows the signed-in user's name on the account page. The layout's default text stays if there is
 * no auth info or no user.
 */
package app.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.ctv.bin.R;

import app.api.AuthManager;

public final class UserFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user, container, false);
        if (AuthManager.authInfo != null && AuthManager.authInfo.user != null) {
            ((TextView) rootView.findViewById(R.id.user_name)).setText(AuthManager.authInfo.user.user_name);
        }
        return rootView;
    }
}
