package com.belrevel.skipping.utils

object ByteTool {
    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it) }

    fun hexToBytes(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
