/*
 * Static wrappers around android.graphics.ColorSpace queries and the ColorSpace.Rgb constructors.
 * They read the range of the first component and build RGB color spaces either from explicit
 * transfer operators or from parametric transfer parameters.
 */
package app.graphics;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

public abstract class ColorSpaceHelper
{

    /**
     * Empty body; calling it only makes sure the class is loaded and initialized.
     */
    public static void ensureLoaded() {
    }

    /**
     * Reads the lower bound of component 0 only; other components are not consulted.
     */
    public static float minValue(ColorSpace colorspace) {
        return colorspace.getMinValue(0);
    }

    /**
     * Arguments go by position into the platform constructor. Its order is name, primaries, white
     * point, OETF, EOTF, then the minimum and maximum component values.
     */
    public static ColorSpace.Rgb createRgb(String name,
                                float[] config,
                                float[] transferFunction0,
                                DoubleUnaryOperator wrappedOperator,
                                DoubleUnaryOperator contextFragment,
                                float transferParameters,
                                float doubleMapper) {
        return new ColorSpace.Rgb(
                name,
                config,
                transferFunction0,
                wrappedOperator,
                contextFragment,
                transferParameters,
                doubleMapper
        );
    }

    /**
     * The seven doubles go in order into the platform TransferParameters constructor, whose
     * arguments are the coefficients a to g of its parametric transfer curve.
     */
    public static ColorSpace.Rgb.TransferParameters createTransferParameters(double trueType,
                                                                  double infoDialog,
                                                                  double wrappedOperator,
                                                                  double contextFragment,
                                                                  double newColorSpace,
                                                                  double newDescriptor,
                                                                  double transferFunction1) {
        return new ColorSpace.Rgb.TransferParameters(
                trueType,
                infoDialog,
                wrappedOperator,
                contextFragment,
                newColorSpace,
                newDescriptor,
                transferFunction1
        );
    }

    /**
     * Reads the upper bound of component 0 only, the counterpart of minValue.
     */
    public static float maxValue(ColorSpace colorspace) {
        return colorspace.getMaxValue(0);
    }

    /**
     * Builds an RGB space from primaries, a white point and parametric transfer parameters instead
     * of explicit operator functions.
     */
    public static ColorSpace.Rgb createRgbWithParams(String name,
                                           float[] config,
                                           float[] transform,
                                           ColorSpace.Rgb.TransferParameters transferParams) {
        return new ColorSpace.Rgb(name, config, transform, transferParams);
    }
}
