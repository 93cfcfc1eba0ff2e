/*
 * Stand-in for the phone's Nokia UI API, which no registry serves. The game only holds an array
 * of this type, so it is only a type.
 */
package com.nokia.mid.sound;

public class Sound {
}
