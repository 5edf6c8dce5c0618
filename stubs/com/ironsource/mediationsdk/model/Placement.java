// Stand-in for the ironSource SDK: an ad placement.
package com.ironsource.mediationsdk.model;

public class Placement {
}
