/*
 * Displays one image, given as a string that Glide loads, in an ImageView inflated from
 * fragment_image. Instantiate stores the string both in a field and in the arguments. onCreateView
 * uses the field, or the arguments value when the field is null, so a fragment recreated by the
 * system still shows its image.
 */
package com.bralazo.child.homefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralazo.child.R;

public class ImageFramgnet extends Fragment {

    ImageView imageView;
    String iamge;
    /**
     * The framework recreates fragments through this constructor, which leaves iamge null until
     * onCreateView reads it from the arguments.
     */
    public ImageFramgnet() {
    }

    /**
     * The image is also kept in the arguments, so it is restored if the system
     * recreates the fragment.
     */
    public static ImageFramgnet Instantiate(String iamge){
        ImageFramgnet imageFramgnet = new ImageFramgnet();
        imageFramgnet.iamge=iamge;
        Bundle args = new Bundle();
        args.putString("iamge", iamge);
        imageFramgnet.setArguments(args);
        return imageFramgnet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root of fragment_image must be an ImageView, or this cast fails.
        imageView =(ImageView)LayoutInflater.from(getActivity()).inflate(R.layout.fragment_image,null,false);
        if (iamge == null && getArguments() != null) {
            iamge = getArguments().getString("iamge");
        }
        Glide.with(getActivity()).load(iamge)
                .placeholder(R.drawable.ic_loading).into(imageView);
        return imageView;
    }

}
