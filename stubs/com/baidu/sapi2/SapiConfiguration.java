// Stand-in for the Baidu passport (sign-in) SDK's settings: holds what the app passes in.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.enums.BiometricType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {

    public final Context context;
    public final String tpl;
    public final String appId;
    public final String appSignKey;
    public final Domain environment;
    public final String clientId;
    /** The device's address as the server should see it; unknown here. */
    public String clientIp;

    private SapiConfiguration(Builder builder) {
        context = builder.context;
        tpl = builder.tpl;
        appId = builder.appId;
        appSignKey = builder.appSignKey;
        environment = builder.environment;
        clientId = SapiUtils.getClientId(context);
    }

    public static class SmsLoginConfig {

        /**
         * The three switches are dropped here; the SDK's configuration keeps them.
         */
        public SmsLoginConfig(Switch loginLink, Switch smsLoginLink, Switch fastRegLink) {
        }
    }

    public static class Builder {

        private final Context context;
        private String tpl;
        private String appId;
        private String appSignKey;
        private Domain environment = Domain.DOMAIN_ONLINE;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setProductLineInfo(String tpl, String appId, String appSignKey) {
            this.tpl = tpl;
            this.appId = appId;
            this.appSignKey = appSignKey;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain environment) {
            this.environment = environment;
            return this;
        }

        /**
         * This and the builder methods below, up to build, ignore their arguments and store
         * nothing, unlike the SDK's builder, which keeps them.
         */
        public Builder biometricTypeSupport(BiometricType... types) {
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig config) {
            return this;
        }

        public Builder sofireSdkConfig(String appKey, String secretKey, int hostId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder skin(String skinUrl) {
            return this;
        }

        public Builder setSupportFaceLogin(boolean support) {
            return this;
        }

        public Builder customActionBar(boolean custom) {
            return this;
        }

        public SapiConfiguration build() {
            return new SapiConfiguration(this);
        }
    }
}
