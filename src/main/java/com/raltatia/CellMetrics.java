package com.raltatia;

import com.raltatia.sdk.common.throughput.TTQoSTestSize;

/**
 * Model for capturing cell metrics.
 */
public final class CellMetrics {

	/**
	 * Identity fields start at -32768, the same value the validators and setters below store for
	 * rejected input.
	 */
	public String  mcc                        = "-32768";
	public String  mnc                        = "-32768";
	public long    cid                        = -32768;
	public int     lac                        = -32768;
	public int     rsrp                       = -16384;
	public int     rsrq                       = -16384;
	public int     rssi                       = -16384;
	public int     rssnr                      = -16384;
	public int     cqi                        = -16384;
	public int     timingAdvance              = -16384;
	public String  cellsJson                  = "[]";
	public String  neighborsJson              = "[]";
	public NetworkGeneration networkType      = NetworkGeneration.UNKNOWN;
	/**
	 * The default -16384 stays distinct from the "-32768" that setOperator and setPci store for
	 * rejected input, so unset and rejected values can be told apart.
	 */
	public String  operator                   = "-16384";
	public String  pci                        = "-16384";
	public int     testStatus                 = ConnectionType2.NOT_PERFORMED.getValue();
	public int     throughputStatus           = TestStatus2.NOT_PERFORMED.getValue();

	public final NetworkType connectivityInfo;

	public CellMetrics(
		String mcc,
		String mnc,
		NetworkType telephonyManager
	) {
		TTQoSTestSize testType = Constants3.defaultConfig;
		this.mcc = mcc;
		this.mnc = mnc;
		this.connectivityInfo = telephonyManager;
	}

	/**
	 * Validates int values.
	 *
	 * @param value The int to validate
	 * @param networkType The network type
	 * @return The validated int value, or -32768 when out of range
	 */
	public static int validateInt(int value, NetworkGeneration networkType) {
		// The upper bound is 16777215 (2^24-1) for 5G and 65535 for every other generation. For
		// example, 70000 is kept on 5G but becomes -32768 on 4G.
		int maxValue = networkType == NetworkGeneration._5G
			? 16777215
			: 65535;

		if (value < 0 || value > maxValue) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			return -32768;
		}
		return value;
	}

	/**
	 * Validates long values.
	 *
	 * @param value The long to validate
	 * @param networkType The network type
	 * @return The validated long value, or -32768 when out of range
	 */
	public static long validateLong(long value, NetworkGeneration networkType) {
		// Negative values are rejected for every generation. Generations not listed below get no
		// upper bound.
		if (value < 0) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			return -32768;
		}

		// Validate by network type
		if (networkType == NetworkGeneration._2G
			|| networkType == NetworkGeneration.CDMA) {
			if (value > 65535L) {
				TTQoSTestSize testType = Constants3.defaultConfig;
				return -32768;
			}
		} else if (networkType == NetworkGeneration._3G
			|| networkType == NetworkGeneration._4G
			|| networkType == NetworkGeneration.TD_SCDMA
			|| networkType == NetworkGeneration.UNKNOWN) {
			if (value > 268435455L) {
				TTQoSTestSize testType = Constants3.defaultConfig;
				return -32768;
			}
		} else if (networkType == NetworkGeneration._5G) {
			if (value > 68719476735L) {
				TTQoSTestSize testType = Constants3.defaultConfig;
				return -32768;
			}
		}

		return value;
	}

	/**
	 * Checks if a value is not null or placeholder.
	 *
	 * @param value The value to be checked
	 * @return true if the value is not null or a placeholder, false otherwise
	 */
	public static boolean isValidString(String value) {
		return value != null
			&& !value.equals("0")
			&& !value.equals(Constants2.invalidString)
			&& !value.equals(Constants2.invalidStringAlternate);
	}

	/**
	 * Validates a string value based on network-specific criteria.
	 *
	 * @param value The value to validate
	 * @param networkGeneration The network generation
	 * @return true if the value is valid for the network, false otherwise
	 */
	public static boolean isValidForNetwork(String value, NetworkGeneration networkGeneration) {
		// CDMA values must parse as an int in 0..32767. Empty or non-numeric text yields false
		// through the catch. Other networks, unlike isValidString, accept "0".
		if (networkGeneration == NetworkGeneration.CDMA) {
			try {
				return value != null && !value.isEmpty()
					&& Integer.parseInt(value) >= 0
					&& Integer.parseInt(value) <= 32767;
			} catch (Exception e) {
				return false;
			}
		}

		return value != null
			&& !value.equals(Constants2.invalidString)
			&& !value.equals(Constants2.invalidStringAlternate);
	}

	/**
	 * Sets the LAC, validating the value based on the current network type.
	 *
	 * @param value The LAC value to set
	 */
	public final void setLac(int value) {
		// The generation is derived from connectivityInfo on every call, so the bound follows the
		// current radio.
		NetworkGeneration networkGeneration = NetworkGeneration.fromRadioTechnology(this.connectivityInfo);
		this.lac = validateInt(value, networkGeneration);
	}

	/**
	 * Sets the CID, validating the value based on the current network type.
	 * A value too large for the network type also resets the LAC.
	 *
	 * @param value The CID value to set
	 */
	public final void setCid(long value) {
		// This matches validateLong, but an oversized CID also resets lac, while a negative CID
		// leaves lac alone. A later setLac call overwrites that reset.
		NetworkGeneration networkGeneration = NetworkGeneration.fromRadioTechnology(this.connectivityInfo);

		if (value < 0) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			this.cid = -32768;
			return;
		}

		// Validate by network type
		if (networkGeneration == NetworkGeneration._2G
			|| networkGeneration == NetworkGeneration.CDMA) {
			if (value > 65535L) {
				TTQoSTestSize testType = Constants3.defaultConfig;
				this.cid = -32768;
				this.lac = -32768;
				return;
			}
		} else if (networkGeneration == NetworkGeneration._3G
			|| networkGeneration == NetworkGeneration._4G
			|| networkGeneration == NetworkGeneration.TD_SCDMA
			|| networkGeneration == NetworkGeneration.UNKNOWN) {
			if (value > 268435455L) {
				TTQoSTestSize testType = Constants3.defaultConfig;
				this.cid = -32768;
				this.lac = -32768;
				return;
			}
		} else if (networkGeneration == NetworkGeneration._5G
			&& value > 68719476735L) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			this.cid = -32768;
			this.lac = -32768;
			return;
		}

		this.cid = value;
	}

	/**
	 * Sets the PCI, validating the value based on the given network type.
	 *
	 * @param value The PCI value to set
	 * @param networkGeneration The network generation
	 */
	public final void setPci(String value, NetworkGeneration networkGeneration) {
		if (!isValidForNetwork(value, networkGeneration)) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			value = "-32768";
		}

		this.pci = value;
	}

	/**
	 * Sets the operator, replacing invalid values with -32768.
	 *
	 * @param value The operator to set
	 */
	public final void setOperator(String value) {
		// isValidString rejects "0" here, though setPci would keep "0" on non-CDMA networks.
		if (!isValidString(value)) {
			TTQoSTestSize testType = Constants3.defaultConfig;
			value = "-32768";
		}

		this.operator = value;
	}
}
