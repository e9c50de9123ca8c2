/*
 * Builds a ServiceState with one packet-switched, cellular, home registration whose NR state is
 * CONNECTED, plus the mmWave frequency range. It passes this state to NrStateSignal and compares
 * the JSON the reader then reports.
 */
package com.raltatia;

import static org.junit.Assert.assertEquals;

import android.telephony.AccessNetworkConstants;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.common.measurements.base.NrStateRegexMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NrStateReaderTest {

    /** The platform's text hides the NR state ("nrState=****"): the reader takes it, and the frequency range, from the parcels. */
    @Test
    public void nrStateHiddenInTheServiceStateTextIsReadFromItsRegistration() {
        NetworkRegistrationInfo registration = new NetworkRegistrationInfo.Builder()
                .setDomain(NetworkRegistrationInfo.DOMAIN_PS)
                .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN)
                .setRegistrationState(NetworkRegistrationInfo.REGISTRATION_STATE_HOME)
                .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE)
                .build();
        // The NR state is set on the registration after it is built, and the frequency range is
        // set on the service state itself.
        registration.setNrState(NetworkRegistrationInfo.NR_STATE_CONNECTED);
        ServiceState serviceState = new ServiceState();
        serviceState.addNetworkRegistrationInfo(registration);
        serviceState.setNrFrequencyRange(ServiceState.FREQUENCY_RANGE_MMWAVE);
        SdkVersionInfo versionInfo = new SdkVersionInfo();
        NrStateSignal reader = new NrStateSignal(new NrStateRegexMatcher(), versionInfo, new RegistrationInfoParser(versionInfo));

        // Only the service state is given; the second argument is null.
        reader.update(serviceState, null);

        // As the platform defines them, NR_STATE_CONNECTED is 3 and FREQUENCY_RANGE_MMWAVE is 4;
        // experimentalNrState repeats the state.
        assertEquals("{\"ServiceState\":{\"nrState\":3,\"experimentalNrState\":3,\"nrFrequencyRange\":4}}", reader.getReportJson());
    }
}
