/*
 * Stand-in for ksoap2's SoapFault (no release of ksoap2 is served here): the Fault a service
 * answers in place of a result. HttpTransportSE leaves it in the envelope's bodyIn.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    @Override
    public String getMessage() {
        return faultcode + ": " + faultstring;
    }
}
