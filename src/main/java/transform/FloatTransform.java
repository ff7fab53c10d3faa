package transform;

public interface FloatTransform {
    float toScreen(float f);

    float toValue(float f);
}
