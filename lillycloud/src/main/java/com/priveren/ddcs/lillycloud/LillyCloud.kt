/*
 * Combines the client feature interfaces into one type and passes its type parameters on to the
 * interfaces that take them.
 */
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
    HCPReport
{
    companion object {

        /**
         * Must be assigned before it is first read, or Kotlin throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var authStore: AuthStore

        const val OS = "Android"
    }
}
