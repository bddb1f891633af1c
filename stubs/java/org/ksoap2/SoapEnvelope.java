/*
 * Stand-in for the ksoap2 library's SoapEnvelope (no release of ksoap2 is served here).
 * Written from this app's calls: the SOAP version constant and the bodies in and out.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public int version;
    /** The request object that the transport sends. */
    public Object bodyOut;
    /** The object read from the reply's Body, set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
