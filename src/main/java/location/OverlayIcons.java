/*
 * Creates the map overlay images from drawable resources when the class initializes and exposes a
 * single icon as defaultIcon.
 */
package location;

import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.ly_2;

public abstract class OverlayIcons {
   public static final ly_2 defaultIcon;

   static {
      // Loads the overlay drawables up front; only one of them is kept.
      OverlayImage.fromResource(2131231265);
      OverlayImage.fromResource(2131231266);
      // defaultIcon wraps its resource in ly_2 directly instead of going through fromResource like
      // the others.
      defaultIcon = new ly_2(2131231267);
      OverlayImage.fromResource(2131231268);
      OverlayImage.fromResource(2131231269);
      OverlayImage.fromResource(2131231270);
      OverlayImage.fromResource(2131231271);
      OverlayImage.fromResource(2131231264);
      OverlayImage.fromResource(2131231257);
      OverlayImage.fromResource(2131231258);
      OverlayImage.fromResource(2131231256);
   }
}
