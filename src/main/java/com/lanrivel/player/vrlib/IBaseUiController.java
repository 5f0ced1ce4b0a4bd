/*
 * Empty marker type that EvoVrVideoView.BindController passes on to the VR library.
 */
package com.lanrivel.player.vrlib;

public interface IBaseUiController {
}
