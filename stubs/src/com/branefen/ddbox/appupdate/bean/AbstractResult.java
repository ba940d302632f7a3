/**
 * Stand-in for the maker's update SDK (not available here): base of the SDK's results.
 */
package com.branefen.ddbox.appupdate.bean;

public abstract class AbstractResult {
}
