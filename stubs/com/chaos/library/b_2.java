// Stands in for the chaos SDK's JS call callback handed to each API method.
package com.chaos.library;

public class b_2 {
}
