/*
 * Service-level component whose only operation passes the service to a no-op injector. Its Builder
 * still requires a ServiceModule and an AppComponent before it will build, but initialize reads
 * neither.
 */
package com.telrivik.recovery.demo.di.component;

import android.app.Service;

import com.telrivik.recovery.demo.di.ServiceModule;

import dagger.internal.MembersInjectors;

public final class ServiceComponentImpl implements ServiceComponent {
    private ServiceComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Empty: no providers are set up, so the builder's inputs are never read after build.
     */
    private void initialize(final Builder builder) {
    }

    @Override
    public void injectService(Service service) {
        // Injection goes through MembersInjectors.noOp() alone; serviceModule and appComponent take
        // no part.
        MembersInjectors.noOp().injectMembers(service);
    }

    /**
     * Setters reject null at once. build checks serviceModule first and then appComponent, failing
     * with IllegalStateException for whichever is missing.
     */
    public static final class Builder {
        private ServiceModule serviceModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public ServiceComponent build() {
            if (serviceModule == null) {
                throw new IllegalStateException("serviceModule must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException("appComponent must be set");
            }
            return new ServiceComponentImpl(this);
        }

        public Builder setServiceModule(ServiceModule serviceModule) {
            if (serviceModule == null) {
                throw new NullPointerException("serviceModule");
            }
            this.serviceModule = serviceModule;
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }
    }

}
