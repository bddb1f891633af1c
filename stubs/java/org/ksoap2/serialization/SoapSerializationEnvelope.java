/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (no release of ksoap2 is served here).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Set for ASP.NET services; this stand-in always writes parameters as the .asmx services read them. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
