// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth), whose sign-in flow needs Google's servers: builds the intent that opens the sign-in screen.
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the sign-in flow. The intent it builds has no component (there is no Context
 * here): it names the action {@link #ACTION_SIGN_IN}, which {@link KickoffActivity} handles.
 */
public class AuthUI {

    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";
    static final String EXTRA_DEFAULT_COUNTRY_ISO = "com.firebase.ui.auth.extra.DEFAULT_COUNTRY_ISO";
    static final String EXTRA_TOS_URL = "com.firebase.ui.auth.extra.TOS_URL";
    static final String EXTRA_PRIVACY_POLICY_URL = "com.firebase.ui.auth.extra.PRIVACY_POLICY_URL";
    private static final String PHONE_PROVIDER = "phone";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** One way of signing in; this stand-in offers sign-in by phone number. */
    public static class IdpConfig {

        private final String providerId;
        private final String defaultCountryIso;

        private IdpConfig(String providerId, String defaultCountryIso) {
            this.providerId = providerId;
            this.defaultCountryIso = defaultCountryIso;
        }

        /** Configures sign-in by phone number. */
        public static class PhoneBuilder {

            private String defaultCountryIso;

            public PhoneBuilder() {
            }

            /** The country (ISO 3166-1 alpha-2, e.g. "us") the number is taken to be from. */
            public PhoneBuilder setDefaultCountryIso(String iso) {
                // Any string is kept; FirebaseUI's PhoneBuilder throws IllegalStateException for a
                // code that is not a valid country ISO.
                this.defaultCountryIso = iso;
                return this;
            }

            public IdpConfig build() {
                return new IdpConfig(PHONE_PROVIDER, defaultCountryIso);
            }
        }
    }

    /** Collects the sign-in options and builds the intent for {@code startActivityForResult}. */
    public static class SignInIntentBuilder {

        private final List<IdpConfig> providers = new ArrayList<>();
        private String tosUrl;
        private String privacyPolicyUrl;

        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setTosUrl(String tosUrl) {
            this.tosUrl = tosUrl;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            // Duplicates are accepted here; FirebaseUI throws IllegalArgumentException when the
            // same provider is set more than once.
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        /** Accepted for the API; the stand-in's screen shows no logo. */
        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        /** Accepted for the API; the stand-in keeps no saved credentials. */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /**
         * An intent for {@link KickoffActivity}, carrying the phone provider's default country and
         * the terms and privacy policy URLs.
         */
        public Intent build() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            if (tosUrl != null) {
                intent.putExtra(EXTRA_TOS_URL, tosUrl);
            }
            if (privacyPolicyUrl != null) {
                intent.putExtra(EXTRA_PRIVACY_POLICY_URL, privacyPolicyUrl);
            }
            for (IdpConfig config : providers) {
                if (PHONE_PROVIDER.equals(config.providerId) && config.defaultCountryIso != null) {
                    intent.putExtra(EXTRA_DEFAULT_COUNTRY_ISO, config.defaultCountryIso);
                }
            }
            return intent;
        }
    }
}
