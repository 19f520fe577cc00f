/*
 * Holds one version string, which is empty by default.
 */
package com.belrevel.skipping.beans

data class AppVersionBean(var version: String = "")
