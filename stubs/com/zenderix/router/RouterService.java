/**
 * Stand-in for the in-house component router's RouterService: marker super-interface of every
 * bundle service interface.
 */
package com.zenderix.router;

public interface RouterService {
}
