/*
 * Empty type with no fields, so equality is the identity from Object.
 */
package com.priveren.ddcs.lillycloud.models;

public class LC3MedicationAdministrationSupportingInformation {

}
