/*
 * Turns Wi-Fi scan information elements into items holding each element's id, extension id and
 * bytes as Base64 text. The config caps how many elements and how many bytes of each are taken. An
 * element whose reading throws is skipped, so the result can hold fewer items than the cap.
 */
package com.raltatia

import android.net.wifi.ScanResult
import android.util.Base64

class WifiInfoEncoder {
    companion object {
        /**
         * Encode Wi-Fi Information Element (IE) bytes (up to the byte limit) to Base64.
         * A negative element count means all elements, a negative byte limit means no limit.
         */
        fun encodeInformationElements(
            elements: List<ScanResult.InformationElement>,
            config: WifiScanConfig
        ): ArrayList<WifiInformationElementItem> {
            val wifiInformationElementList = ArrayList<WifiInformationElementItem>()
            var elementSize: Int = elements.size
            val d = config.informationElementsCount
            // For example, with 10 elements a count of 3 takes 3, while a count of -1 or 20 keeps
            // all 10.
            if (d > -1 && d < elementSize) elementSize = d
            var byteLength = config.informationElementsByteLimit
            if (byteLength < 0) byteLength = Int.MAX_VALUE
            if (elementSize > 0) {
                for (i in 0 until elementSize) {
                    try {
                        // Sized to the smaller of the byte limit and the element's remaining
                        // bytes; with a limit of 16, a 40-byte element is cut to its first 16
                        // bytes.
                        val ieByteArray =
                            ByteArray(Math.min(byteLength, elements[i].getBytes().remaining()))
                        elements[i].getBytes()[ieByteArray]
                        val elementId = elements[i].id
                        val elementExt = elements[i].idExt
                        val ieString = Base64.encodeToString(ieByteArray, Base64.DEFAULT)
                        var i1 = 0
                        var i2 = ieString.length - 1
                        var flag = false
                        // Trims characters at or below code 32 from both ends, such as the
                        // newlines Base64.DEFAULT adds: the first phase moves i1 past leading
                        // ones, then the second moves i2 back past trailing ones.
                        while (i1 <= i2) {
                            val c =
                                if (!flag) ieString[i1].toInt() else ieString[i2].toInt()
                            val b = c <= 32

                            if (!flag) {
                                if (!b) {
                                    flag = true
                                } else {
                                    i1++
                                }
                            } else {
                                if (!b) {
                                    break
                                }
                                i2--
                            }
                        }

                        val reformatIEString = ieString.subSequence(i1, i2 + 1).toString()
                        wifiInformationElementList.add(
                            WifiInformationElementItem(
                                elementId,
                                elementExt,
                                reformatIEString
                            )
                        )
                    } catch (e: Exception) {
                    }
                }
            }
            return wifiInformationElementList
        }
    }
}
