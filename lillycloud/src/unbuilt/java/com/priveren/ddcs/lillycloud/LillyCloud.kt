package com.priveren.ddcs.lillycloud

interface LillyCloud<O, M, C, R> :
    LCAuthentication,
    LCUser,
    LCApplication<C>,
    LCDevice,
    LCCSPV1,
    LCMedicationAdministration<M>,
    LCCassieConsents,
    LCMedicationStatements,
    LCMedicationProfiles,
    LCConditions,
    LCObservations<O>,
    LCMedicationRequests<O, M, R>,
    CSPV2Consents,
    CSPV2Enrollment,
    CSPV2SavingsCard,
    CSPV2Services,
    CSPV2Docusign,
    HCPReport {

    /* ktlint-disable */
    companion object {
        const val OS = "Android"
        /**
         * Being lateinit, reading authStore before assignment throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var authStore: AuthStore
    }
    /* ktlint-enable */
}
