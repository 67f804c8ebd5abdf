package com.priveren.ddcs.lillydevice.insulin;

import java.io.Serializable;

/**
 * Class to represent features/capabilities of the injector
 */
public class InjectorFeatures implements Serializable {

    /**
     * Serialization version id
     */
    private static final long serialVersionUID = 8357322757113189623L;

    /**
     * Either field stays null when its builder setter is never called, so callers must check
     * before use.
     */
    private InjectorFeaturesFlags injectorFeatureFlags;
    private EncryptionMode encryptionMode;

    /**
     * @return Injector Features Flags
     */
    public InjectorFeaturesFlags getInjectorFeaturesFlags() {
        return this.injectorFeatureFlags;
    }

    /**
     * @return Encryption Mode
     */
    public EncryptionMode getEncryptionMode() {
        return this.encryptionMode;
    }

    /**
     * @return A builder for this InjectorFeatures object
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private InjectorFeatures context;

        private Builder() {
            context = new InjectorFeatures();
        }

        /**
         * Build and return an InjectorFeatures object with the properties set to this builder
         * @return A newly constructed InjectorFeatures object from the builder values
         */
        public InjectorFeatures build() {
            // The returned object is detached from the builder, so later setter calls fill a new
            // instance and never change one already built.
            InjectorFeatures completeContext = this.context;

            // Return the completed object and reset the internal reference to construct a new object.
            context = new InjectorFeatures();

            return completeContext;
        }

        public Builder injectorFeaturesFlags(InjectorFeaturesFlags injectorFeaturesFlags) {
            this.context.injectorFeatureFlags = injectorFeaturesFlags;

            return this;
        }

        public Builder encryptionMode(EncryptionMode encryptionMode) {
            this.context.encryptionMode = encryptionMode;

            return this;
        }
    }

}
