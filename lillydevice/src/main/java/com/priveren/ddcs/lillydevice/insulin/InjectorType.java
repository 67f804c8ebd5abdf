/*
 * Enumerates three injector variants; the constants carry no data or behaviour.
 */
package com.priveren.ddcs.lillydevice.insulin;

public enum InjectorType {
    TEMPOSMARTBUTTON2,
    TEMPOSMARTBUTTONV5,
    TEMPOSMARTPENV6,
}
