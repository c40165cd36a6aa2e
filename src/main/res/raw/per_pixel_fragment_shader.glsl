precision mediump float;
uniform sampler2D u_Texture;
varying vec3 v_Position;
varying vec4 v_Color;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;
void main() {
    vec3 toLight = normalize(vec3(0.0, 0.0, 2.0) - v_Position);
    float diffuse = max(dot(normalize(v_Normal), toLight), 0.0) * 0.7 + 0.3;
    gl_FragColor = v_Color * diffuse * texture2D(u_Texture, v_TexCoordinate);
}
